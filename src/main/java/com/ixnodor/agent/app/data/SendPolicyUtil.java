/*
 * Picks how a new bean is handled from free internal storage and free memory. At least 5 MiB of
 * storage and 1 MiB of memory means store in the database. Low storage with enough memory means
 * send at once. Low memory in either case, or any lookup failure, means discard.
 */
package com.ixnodor.agent.app.data;

import com.ixnodor.agent.app.log.CLog;
import com.ixnodor.agent.app.util.DeviceUtil;

public class SendPolicyUtil {

    public static int getSendPolicyType() {
        try {
            long internalSpace = DeviceUtil.getAvailableInternalMemorySize();
            long memSize = DeviceUtil.getAvailableMemSize();
            if (internalSpace >= 5 * 1024 * 1024) {
                if (memSize >= 1024 * 1024) {
                    CLog.i("Data is collected successfully.");
                    return SendPolicyType.TYPE_INSERT_DB;
                } else {
                    CLog.w("There is not enough available memory.");
                    return SendPolicyType.TYPE_THROW;
                }
            } else {
                // Example: 3 MiB of storage and 2 MiB of memory fails the first test and passes
                // this one, giving TYPE_IMMEDIATE_SEND.
                if (memSize >= 1024 * 1024) {
                    CLog.w("There is not enough available internal storage.");
                    CLog.i("Send data immediately.");
                    return SendPolicyType.TYPE_IMMEDIATE_SEND;
                } else {
                    CLog.w("There is not enough available memory and not enough available storage.");
                    return SendPolicyType.TYPE_THROW;
                }
            }
        } catch (Exception e) {
            CLog.e("SendPolicyUtil getSendPolicyType Exception : ", e);
            return SendPolicyType.TYPE_THROW;
        }
    }

}
