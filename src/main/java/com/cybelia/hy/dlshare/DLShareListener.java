/*
 * Share callbacks; within DLShare only onError is ever invoked.
 */
package com.cybelia.hy.dlshare;

public interface DLShareListener {
    void onStart();

    void onResult();

    void onCancel();

    void onError();

}
