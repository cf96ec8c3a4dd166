// Stand-in for Huawei HMS Core's AAIDResult (HMS Core is not served).
package com.huawei.hms.aaid.entity;

public class AAIDResult {

    private final String id;

    public AAIDResult(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
