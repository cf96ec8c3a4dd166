// Stand-in for Huawei HMS Core's OnSuccessListener (HMS Core is not served).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
