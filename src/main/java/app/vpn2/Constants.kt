/*
 * Holds the app's version label and the endpoints for its API list and policy pages, all as
 * mutable properties.
 */
package app.vpn2

object Constants {
    var version = "21"
    var apiHost = "https://api.vendor.example"
    var apiUrlListPath = "/app/api_url_list.php"
    var privacyPolicyUrl = "https://www.vendor-site.example/privacy/PrivacyPolicy.html"
    var serviceTermsUrl = "https://www.vendor-site.example/privacy/service.html"

}
