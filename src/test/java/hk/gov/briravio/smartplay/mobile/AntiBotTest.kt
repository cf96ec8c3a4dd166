package hk.gov.briravio.smartplay.mobile

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AntiBotTest {

    @Test
    fun bodiesAreSignedAlikeOnlyWhenEqual() {
        val host = Host()
        val first = host.call("MethodAntiBotTokenEvent", mapOf("signBody" to """{"venue":7}""")) as String
        val second = host.call("MethodAntiBotTokenEvent", mapOf("signBody" to """{"venue":8}""")) as String
        assertTrue(first, first.matches(Regex("[0-9a-f]{30,40}")))
        assertNotEquals(first, second)
        assertEquals(first, host.call("MethodAntiBotTokenEvent", mapOf("signBody" to """{"venue":7}""")))
    }
}
