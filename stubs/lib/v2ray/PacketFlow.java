// Stand-in for the v2ray proxy engine (a gomobile library, not rebuilt): where the engine writes packets back.
package v2ray;

public interface PacketFlow {
  void writePacket(byte[] packet);
}
