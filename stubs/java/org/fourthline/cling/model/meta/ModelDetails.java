// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves.
package org.fourthline.cling.model.meta;

public class ModelDetails {

    private final String modelName;
    private final String modelNumber;

    public ModelDetails(String modelName, String modelNumber) {
        this.modelName = modelName;
        this.modelNumber = modelNumber;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNumber() {
        return modelNumber;
    }
}
