/*
 * Narrows Params to string values, adding a settable url and a way to empty the parameters for
 * reuse.
 */
package com.ixtenix.qzsyxj.base;

/**
 * 参数以及排序
 *
 */

public class ParamsString extends Params<String> {

    public ParamsString() {

    }

    public ParamsString(String url) {
        this.url = url;
    }

    public ParamsString setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Overridden so chained calls keep returning ParamsString rather than Params.
     */
    @Override
    public ParamsString add(String key, String object) {
        value.put(key, object);
        return this;
    }

    public void clear() {
        value.clear();
    }
}
