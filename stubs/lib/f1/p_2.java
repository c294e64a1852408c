// Stand-in for the HTTP request queue library the app was built with (not served by the registries here):
// the request method.
package f1;

public enum p_2 {
  POST
}
