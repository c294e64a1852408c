// Stand-in for the v2ray proxy engine (a gomobile library, not rebuilt): the host's socket protection.
package v2ray;

public interface VPNServer {
  long protect(long fd);
}
