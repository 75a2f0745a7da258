package com.drabefen.fastmeetingcloud.model.configCenter;

import java.util.List;
import java.util.Map;

/**
 * 配置中心返回的服务器地址。形如:
 * {"result":[{"type":"MEETING_H5_PAGE","addresses":[{"url":"...","attrs":{"terminal":"MOBILE","page":"register"}}]}]}
 */
public class ServerAddressResultDto {

    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        /**
         * 地址类型，如 MEETING_H5_PAGE、ERR_HOMEPAGE
         */
        private String type;
        private List<Address> addresses;

        public String getType() {
            return type;
        }

        public List<Address> getAddresses() {
            return addresses;
        }

        public static class Address {
            private String url;
            /**
             * 附加属性，如 terminal、page
             */
            private Map<String, Object> attrs;

            public String getUrl() {
                return url;
            }

            public Map<String, Object> getAttrs() {
                return attrs;
            }
        }
    }
}
