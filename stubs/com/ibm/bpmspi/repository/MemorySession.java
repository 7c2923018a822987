// Stand-in for a session on the server's repository: its own changes over the committed store, published by commitSession.
package com.ibm.bpmspi.repository;

import com.ibm.bpmspi.repository.MemoryRepository.Thing;
import com.ibm.wsspi.fabric.repository.binding.OntologyClass;
import com.ibm.wsspi.fabric.repository.binding.OntologyProperty;
import com.webify.framework.model.ModelQuery;
import com.webify.wsf.model.IThing;
import com.webify.wsf.support.uri.CUri;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A session: the things it changed or made, and those it deleted, over the committed store. Things
 * are proxies of the family's interfaces whose accessors act on the value stored under their
 * property URI.
 */
class MemorySession implements RepositorySession {

    private static final Pattern TRIPLE = Pattern.compile("\\(\\s*\\?s\\s+(\\S+)\\s+(\\S+)\\s*\\)");

    private static final String CLASS_INSTANCE_OF = "<wsf:classInstanceOf>";

    private final MemoryRepository repository;

    private final RepositoryInterfaceFamily family;

    private final Map<CUri, Thing> changed = new LinkedHashMap<CUri, Thing>();

    private final Set<CUri> deleted = new HashSet<CUri>();

    MemorySession(MemoryRepository repository, RepositoryInterfaceFamily family) {
        this.repository = repository;
        this.family = family;
    }

    public ModelQuery createQueryInstance(String name, String query) {
        return new Query(query);
    }

    /**
     * The things that match every pattern of the query, in the order they were made.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> find(Class<T> type, ModelQuery query) {
        Set<CUri> uris = new LinkedHashSet<CUri>(repository.uris());
        uris.addAll(changed.keySet());
        List<T> found = new ArrayList<T>();
        for (CUri uri : uris) {
            Thing thing = thing(uri);
            if (thing != null && ((Query) query).matches(thing)) {
                found.add((T) proxy(uri, thing.classCUri));
            }
        }
        return found;
    }

    public IThing createThing(CUri instanceCUri, CUri classCUri) {
        family.interfaceOf(classCUri);
        changed.put(instanceCUri, new Thing(classCUri));
        deleted.remove(instanceCUri);
        return proxy(instanceCUri, classCUri);
    }

    public void delete(IThing thing) {
        changed.remove(thing.getURI());
        deleted.add(thing.getURI());
    }

    public void commitSession() {
        repository.commit(changed, deleted);
        changed.clear();
        deleted.clear();
    }

    /**
     * The thing as this session sees it, or null when it does not exist.
     */
    private Thing thing(CUri uri) {
        if (deleted.contains(uri)) {
            return null;
        }
        Thing thing = changed.get(uri);
        return thing != null ? thing : repository.read(uri);
    }

    private Thing thingToChange(CUri uri) {
        Thing thing = thing(uri);
        if (thing == null) {
            throw new IllegalStateException("The thing " + uri + " has been deleted");
        }
        changed.put(uri, thing);
        return thing;
    }

    private IThing proxy(CUri uri, CUri classCUri) {
        Class<?> type = family.interfaceOf(classCUri);
        return (IThing) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new ThingHandler(uri, type));
    }

    /**
     * Stored form of a value: a thing by its URI.
     */
    private static Object stored(Object value) {
        return value instanceof IThing ? ((IThing) value).getURI() : value;
    }

    /**
     * The accessors of one thing.
     */
    private class ThingHandler implements InvocationHandler {

        private final CUri uri;

        private final Class<?> type;

        ThingHandler(CUri uri, Class<?> type) {
            this.uri = uri;
            this.type = type;
        }

        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (name.equals("getURI")) {
                return uri;
            } else if (name.equals("getId") || name.equals("toString")) {
                return uri.toString();
            } else if (name.equals("getLabel")) {
                return type.getSimpleName();
            } else if (name.equals("hashCode")) {
                return uri.hashCode();
            } else if (name.equals("equals")) {
                return args[0] instanceof IThing && uri.equals(((IThing) args[0]).getURI());
            }
            String property = method.getAnnotation(OntologyProperty.class).uri();
            if (name.startsWith("set")) {
                set(property, args[0]);
                return null;
            } else if (name.startsWith("add") || name.startsWith("remove")) {
                Thing thing = thingToChange(uri);
                List<Object> values = list(thing.values.get(property));
                if (name.startsWith("add")) {
                    values.add(stored(args[0]));
                } else {
                    values.remove(stored(args[0]));
                }
                thing.values.put(property, values);
                return null;
            }
            return get(property, method.getReturnType());
        }

        private void set(String property, Object value) {
            Thing thing = thingToChange(uri);
            if (value == null) {
                thing.values.remove(property);
            } else if (value instanceof Collection) {
                List<Object> values = new ArrayList<Object>();
                for (Object element : (Collection<?>) value) {
                    values.add(stored(element));
                }
                thing.values.put(property, values);
            } else {
                thing.values.put(property, stored(value));
            }
        }

        /**
         * A collection reads as a new list, empty when unset; references to things that do not
         * exist are left out.
         */
        private Object get(String property, Class<?> returnType) {
            Thing thing = thing(uri);
            if (thing == null) {
                throw new IllegalStateException("The thing " + uri + " has been deleted");
            }
            Object value = thing.values.get(property);
            if (Collection.class.isAssignableFrom(returnType)) {
                List<Object> values = new ArrayList<Object>();
                for (Object element : list(value)) {
                    Object read = read(element);
                    if (read != null) {
                        values.add(read);
                    }
                }
                return values;
            } else if (value == null && returnType == int.class) {
                return 0;
            } else if (value == null && returnType == boolean.class) {
                return false;
            }
            return read(value);
        }

        private Object read(Object value) {
            if (value instanceof CUri) {
                Thing target = thing((CUri) value);
                return target == null ? null : proxy((CUri) value, target.classCUri);
            }
            return value;
        }

        @SuppressWarnings("unchecked")
        private List<Object> list(Object value) {
            return value instanceof List ? (List<Object>) value : new ArrayList<Object>();
        }
    }

    /**
     * A query of patterns (?s predicate object) whose parameters ?_0, ?_1, ... are bound in the
     * order they are given: a class by its @OntologyClass URI, a property by its URI, a literal.
     */
    private static class Query implements ModelQuery {

        private final String query;

        private final List<Object> parameters = new ArrayList<Object>();

        Query(String query) {
            this.query = query;
        }

        public void typeParam(Class type) {
            parameters.add(CUri.create(((OntologyClass) type.getAnnotation(OntologyClass.class)).uri()));
        }

        public void curiParam(CUri curi) {
            parameters.add(curi.toString());
        }

        public void literalParam(String literal) {
            parameters.add(literal);
        }

        boolean matches(Thing thing) {
            Matcher triple = TRIPLE.matcher(query);
            while (triple.find()) {
                Object object = parameter(triple.group(2));
                if (triple.group(1).equals(CLASS_INSTANCE_OF)) {
                    if (!thing.classCUri.equals(object)) {
                        return false;
                    }
                } else {
                    Object value = thing.values.get(parameter(triple.group(1)));
                    List<?> values = value instanceof List ? (List<?>) value : Collections.singletonList(value);
                    if (!values.contains(object)) {
                        return false;
                    }
                }
            }
            return true;
        }

        private Object parameter(String variable) {
            if (!variable.startsWith("?_")) {
                throw new IllegalArgumentException("Unsupported query term " + variable + " in " + query);
            }
            return parameters.get(Integer.parseInt(variable.substring(2)));
        }
    }
}
