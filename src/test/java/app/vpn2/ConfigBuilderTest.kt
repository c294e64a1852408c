/*
 * Builds a config for each of modes 1 to 3 and checks the JSON: the order of outbound tags, the
 * outbound and first ip entry of the single routing rule, and that the vmess outbound tagged
 * redirect carries the given address, port and user id.
 */
package app.vpn2

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConfigBuilderTest {

    @Test
    fun modesSetOutboundOrderAndTheRoutingRule() {
        // The geoip path climbs out of the working directory into the app's files folder, so it is
        // built here from the package name to match the config text exactly.
        val geoip = "ext:../../data/data/${RuntimeEnvironment.getApplication().packageName}/files/geoip.dat"
        // mode to (outbound tags in order, rule's outbound, rule's ip list)
        val expected = mapOf(
            1 to Triple(listOf("direct", "redirect"), "redirect", "$geoip:cn"),
            2 to Triple(listOf("redirect", "direct"), "direct", "$geoip:cn"),
            3 to Triple(listOf("redirect", "direct"), "direct", "$geoip:private"),
        )
        for ((mode, want) in expected) {
            val config = JSONObject(ConfigBuilder().buildConfig("10.0.0.5", 443, "uuid-1", 0, mode))
            val outbounds = config.getJSONArray("outbounds")
            val tags = (0 until outbounds.length()).map { outbounds.getJSONObject(it).getString("tag") }
            val rules = config.getJSONObject("routing").getJSONArray("rules")
            assertEquals(1, rules.length())
            val rule = rules.getJSONObject(0)
            assertEquals("mode $mode", want, Triple(tags, rule.getString("outboundTag"), rule.getJSONArray("ip").getString(0)))
            // The vmess outbound is looked up by its tag, not its position, because mode 1 orders
            // the outbounds differently from modes 2 and 3.
            val vmess = outbounds.getJSONObject(tags.indexOf("redirect"))
            assertEquals("vmess", vmess.getString("protocol"))
            val server = vmess.getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
            assertEquals("10.0.0.5:443", server.getString("address") + ":" + server.getInt("port"))
            assertEquals("uuid-1", server.getJSONArray("users").getJSONObject(0).getString("id"))
        }
    }
}
