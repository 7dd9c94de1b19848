// Stand-in for the racing game: builds a type-0 telemetry packet from the values given on the
// command line, each at the offset and in the form UDP_Server.doCalculations reads it, and sends it
// to the dashboard on 127.0.0.1:5606. Run with plain java:
//   java stubs/game/sim/TelemetrySender.java gear=3 speed=200 rpm=7000 maxrpm=8000 count=50 interval=100
// Arrays of four (front left, front right, rear left, rear right) are comma separated: tyretemp=80,81,82,83
package sim;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class TelemetrySender {

    public static void main(String[] args) throws Exception {
        send(values(args));
    }

    /** The name=value arguments as a map. */
    public static Map<String, String> values(String... args) {
        Map<String, String> v = new HashMap<>();
        for (String a : args) {
            int eq = a.indexOf('=');
            if (eq < 1) throw new IllegalArgumentException("expected name=value, got " + a);
            v.put(a.substring(0, eq), a.substring(eq + 1));
        }
        return v;
    }

    /** Sends the packet built from these values, "count" times "interval" ms apart. */
    public static void send(Map<String, String> v) throws Exception {
        byte[] packet = build(v);
        int count = Integer.parseInt(v.getOrDefault("count", "1"));
        long interval = Long.parseLong(v.getOrDefault("interval", "100"));
        int port = Integer.parseInt(v.getOrDefault("port", "5606"));
        try (DatagramSocket socket = new DatagramSocket()) {
            InetAddress host = InetAddress.getLoopbackAddress();
            for (int i = 0; i < count; i++) {
                socket.send(new DatagramPacket(packet, packet.length, host, port));
                if (i + 1 < count) Thread.sleep(interval);
            }
        }
        System.out.println("sent " + count + " packet(s) of " + packet.length + " bytes to " + port);
    }

    public static byte[] build(Map<String, String> v) {
        // Every field not set below stays zero, whereas the game fills the whole packet.
        ByteBuffer b = ByteBuffer.allocate(1367).order(ByteOrder.LITTLE_ENDIAN);
        int participant = num(v, "participant", 0);
        b.put(2, (byte) 0); // packet type 0
        b.put(3, (byte) ((num(v, "session", 5) << 4) | num(v, "state", 2)));
        b.put(4, (byte) participant);
        b.put(5, (byte) num(v, "participants", 1));
        b.put(11, (byte) num(v, "laps", 0));
        b.putFloat(12, flt(v, "best", -1));
        b.putFloat(16, flt(v, "last", -1));
        b.putFloat(20, flt(v, "current", -1));
        b.putFloat(24, flt(v, "splitbefore", -1));
        b.putFloat(28, flt(v, "splitafter", -1));
        b.putFloat(36, flt(v, "timeleft", -1));
        String[] sectors = {"s1", "s2", "s3", "b1", "b2", "b3"};
        for (int i = 0; i < sectors.length; i++) b.putFloat(48 + i * 4, flt(v, sectors[i], -1));
        b.put(99, (byte) num(v, "pit", 0));
        b.putShort(100, (short) num(v, "oil", 0));
        b.putShort(104, (short) num(v, "water", 0));
        // fuel is given in litres; the packet carries the tank size and the level as a fraction
        int capacity = num(v, "fuelcap", 100);
        b.put(111, (byte) capacity);
        b.putFloat(116, capacity == 0 ? 0 : flt(v, "fuel", 0) / capacity);
        b.putFloat(120, flt(v, "speed", 0) / 3.6f); // km/h to metres per second
        b.putShort(124, (short) num(v, "rpm", 0));
        b.putShort(126, (short) num(v, "maxrpm", 0));
        b.put(128, (byte) num(v, "gear", 0));
        int[] temp = four(v, "tyretemp"), grip = four(v, "grip"), wear = four(v, "wear");
        int[] disc = four(v, "disctemp"), air = four(v, "air");
        for (int i = 0; i < 4; i++) {
            b.put(276 + i, (byte) temp[i]);
            b.put(280 + i, (byte) grip[i]);
            b.put(316 + i, (byte) wear[i]);
            b.putShort(328 + i * 2, (short) disc[i]);
            b.putShort(440 + i * 2, (short) air[i]); // hundredths of a bar
        }
        // Only the chosen participant's 16-byte entry is filled; the game sends one for each car.
        b.put(472 + participant * 16, (byte) num(v, "position", 1));
        b.put(474 + participant * 16, (byte) num(v, "lap", 0));
        b.putFloat(476 + participant * 16, flt(v, "lastsector", -1));
        b.put(1366, (byte) num(v, "dpad", 0));
        return b.array();
    }

    static int num(Map<String, String> v, String name, int fallback) {
        return v.containsKey(name) ? Integer.parseInt(v.get(name)) : fallback;
    }

    static float flt(Map<String, String> v, String name, float fallback) {
        return v.containsKey(name) ? Float.parseFloat(v.get(name)) : fallback;
    }

    static int[] four(Map<String, String> v, String name) {
        int[] r = new int[4];
        if (v.containsKey(name)) {
            String[] parts = v.get(name).split(",");
            for (int i = 0; i < 4; i++) r[i] = Integer.parseInt(parts[Math.min(i, parts.length - 1)].trim());
        }
        return r;
    }
}
