/*
 * Exercises UDP_Server without the activity. Each task-based loop must decode two packets on one
 * socket, and a port already bound by another socket must make the receiver end rather than loop.
 * Packets go through the sim sender to the local port.
 */
package com.project._4sim_racing_2nd_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.net.DatagramSocket;

import org.junit.Test;

import sim.TelemetrySender;

/** The receiver on its own: the task-based loops and a port that another app holds. */
public class ReceiverTest extends RunningApp {

    /** Sends a packet with this gear until the receiver has decoded it. */
    void sendGear(UDP_Server server, int gear) throws Exception {
        // Resends every 50 ms, since a packet sent before the loop listens is lost; after more
        // than 100 tries the check fails.
        for (int i = 0; server.gear != gear; i++) {
            if (i > 100) throw new AssertionError("the receiver did not decode gear " + gear);
            TelemetrySender.send(TelemetrySender.values("gear=" + gear));
            Thread.sleep(50);
        }
    }

    void receivesTwoPacketsOnOneSocket(UDP_Server server) throws Exception {
        sendGear(server, 3);
        DatagramSocket socket = server.datagramSocket;
        sendGear(server, 4);
        assertSame(socket, server.datagramSocket);
        // Clears the run flag, then closes the socket so a blocked receive returns and the loop
        // ends.
        server.server_active = false;
        socket.close();
    }

    @Test
    public void theTaskLoopsDecodeEveryPacketOnTheirOneSocket() throws Exception {
        UDP_Server v2 = new UDP_Server();
        v2.runUDP_v2();
        receivesTwoPacketsOnOneSocket(v2);
        UDP_Server v3 = new UDP_Server();
        v3.runUDP_v3();
        receivesTwoPacketsOnOneSocket(v3);
    }

    @Test
    public void aPortHeldByAnotherAppEndsTheReceiverInsteadOfSpinning() throws Exception {
        // Binds 5606 first so the receiver cannot.
        try (DatagramSocket other = new DatagramSocket(5606)) {
            UDP_Server server = new UDP_Server();
            server.startUDP();
            server.runUDP_v1();
            Thread.sleep(200);
            // After 200 ms no receiver thread is left.
            assertEquals(0, appThreads());
        }
    }
}
