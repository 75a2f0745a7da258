/*
 * Holds the single CloudMeetingOpenApiImpl, created when the class loads, and returns it from a
 * static getter.
 */
package com.drabefen.fastmeetingcloud.sdk;

/**
 * 对外开放接口的入口
 */
public class CloudMeetingOpenApiManager {

    private static final CloudMeetingOpenApiImpl OPEN_API = new CloudMeetingOpenApiImpl();

    private CloudMeetingOpenApiManager() {
    }

    public static CloudMeetingOpenApiImpl getOpenApi() {
        return OPEN_API;
    }
}
