// Stand-in for Huawei HMS Core's OnFailureListener (HMS Core is not served).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
