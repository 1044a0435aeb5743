// Stand-in for the host platform's risk verification callback (com.jd.rvc.common.RvcSuccessListener).
package com.jd.rvc.common;

public interface RvcSuccessListener {
    void rvcSuccess(String token);

    void rvcCancel(String reason);
}
