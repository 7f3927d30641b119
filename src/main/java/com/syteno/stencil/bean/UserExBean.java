package com.syteno.stencil.bean;

/**
 * The user's extra info from the cloud: {"domain": {"pxApiUrl": ...}}, the addresses of the
 * user's region.
 */
public class UserExBean {
    private Domain domain;

    public Domain getDomain() {
        return domain;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public static class Domain {
        private String pxApiUrl;

        public String getPxApiUrl() {
            return pxApiUrl;
        }

        public void setPxApiUrl(String pxApiUrl) {
            this.pxApiUrl = pxApiUrl;
        }
    }
}
