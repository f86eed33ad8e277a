package unnamed

import java.net.InetAddress

object Addresses {
    /** Parses a MAC address ("00:11:32:AB:CD:EF", with '-' or no separator) to its 6 bytes, or null. */
    @JvmStatic
    fun parseMac(text: String): ByteArray? {
        val mac = text.trim()
        val parts = when (mac.length) {
            12 -> mac.chunked(2)
            17 -> if (mac[2] == ':' || mac[2] == '-') mac.split(mac[2]) else return null
            else -> return null
        }
        if (parts.size != 6 || parts.any { part -> part.length != 2 || !part.all { it in '0'..'9' || it.lowercaseChar() in 'a'..'f' } }) {
            return null
        }
        return ByteArray(6) { parts[it].toInt(16).toByte() }
    }

    /** Parses a dotted IPv4 address ("192.168.178.20") without a name lookup, or null. */
    @JvmStatic
    fun parseIpv4(text: String): InetAddress? {
        val parts = text.trim().split('.')
        if (parts.size != 4 || parts.any { part -> part.isEmpty() || part.length > 3 || !part.all { it in '0'..'9' } || part.toInt() > 255 }) {
            return null
        }
        return InetAddress.getByAddress(ByteArray(4) { parts[it].toInt().toByte() })
    }
}
