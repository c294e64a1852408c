// Stand-in for the v2ray proxy engine (a gomobile library, not rebuilt): it checks the config it is given and
// accepts packets while started, dropping them, as no proxy runs here.
package v2ray;

import org.json.JSONObject;

public abstract class V2ray {
  public static Instance new_(String config, String timeout, PacketFlow packetFlow, VPNServer server)
      throws Exception {
    JSONObject json = new JSONObject(config);
    if (json.getJSONArray("outbounds").length() == 0) {
      throw new Exception("v2ray: no outbound");
    }
    return new Instance();
  }

  public static void inputPacket(Instance instance, byte[] packet) throws Exception {
    if (instance == null || !instance.isRunning()) {
      throw new Exception("v2ray: instance not started");
    }
  }
}
