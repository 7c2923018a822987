// Stand-in for the flow loader's helpers: the properties that a primitive defines (its composite's features, with the group noted on each).
package com.ibm.ws.sibx.scax.mediation.model.loader;

import com.ibm.etools.eflow2.model.eflow.FCMComposite;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Reads the legacy flow model.
 */
public class EFlowUtils {

    /** Source of the annotation that holds a property's group, under the key "group". */
    public static final String PROPERTY_ANNOTATION = "propertyData";

    /**
     * @return a {@link PropertyData} for each feature of the composite, in order
     */
    public static List getFCMCompositePropertyData(FCMComposite composite) {
        List<PropertyData> properties = new ArrayList<PropertyData>();
        for (EStructuralFeature feature : composite.getEStructuralFeatures()) {
            properties.add(new PropertyData(feature.getName(),
                    EcoreUtil.getAnnotation(feature, PROPERTY_ANNOTATION, "group")));
        }
        return properties;
    }
}
