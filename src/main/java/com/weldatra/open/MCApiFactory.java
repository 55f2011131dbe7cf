/*
 * Builds one MCApi at class load and hands every caller that same instance.
 */
package com.weldatra.open;

public class MCApiFactory {
    private static final MCApi api = new MCApi();

    public static MCApi getMCApi() {
        return api;
    }
}
