package aidl;

import aidl.IStateCallback;

interface IVpnService {
    void registerStateCallback(IStateCallback callback);
    void unregisterStateCallback(IStateCallback callback);
    // mode is ConfigBuilder's routing mode
    void start(int mode);
    void stop();
}
