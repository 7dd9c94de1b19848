package com.project._4sim_racing_2nd_screen;

import android.os.AsyncTask;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

/**
 * Listens for telemetry datagrams on UDP port 5606 and turns type-0 packets into display fields
 * and strings.
 */
public class UDP_Server {

    // UDP Server socket
    DatagramSocket datagramSocket;
    DatagramPacket datagramPacket;

    // UDP thread
    private AsyncTask<Void, Void, Void> async;
    // Cleared to end the receive loops.
    volatile boolean server_active = true;

    // Receive byte
    byte[] bytes = new byte[2048];

    // Default values for calculations
    double speedMultiplier = 3.6;
    int packetType = -1;

    // values to display
    int gear = 0;
    short speed = 0;
    String lap = "";
    short _lap = 0;
    short _nlaps = 0;
    short _lastLap = 0;
    String position = "";
    int _pos = 0;
    int _npos = 0;
    short fuelMax = 0;
    double fuelRemaining = 0;
    double fuelRemainingLastLap = 0;
    double fuelConsumptionByLap = 0;
    byte gearByte;
    short rpm = 0;
    short maxRpm = 0;
    String currTime = "";
    String lastTime = "";
    String bestTime = "";
    String session = "null";
    int gameStatus;
    int sessionStatus;
    int pitStatus;
    float fuelPerUnit;
    float lastLapTime = 0;
    float bestLapTime = 0;
    float currentLapTime = 0;
    short water = 0;
    short oil = 0;
    String session_time_remaining = "";
    float _sessionTimeRemaining = 0;
    short LapsTime = 0;
    short _layoutActive = 0;
    short[] tyrewear = new short[4];
    short[] tyretemp = new short[4];
    short[] disctemp = new short[4];
    short[] tyregrip = new short[4];
    short[] tyreAirPressure = new short[4];

    // Joypad
    short dPad = 0;
    int dPadDefault = 1;
    short dPadCount = 0;
    boolean dPadReleased = false;
    boolean dPadPressed = false;

    short participant;
    short nParticipants;

    // SECTOR TIMEs
    float sector1current = -1;
    float sector2current = -1;
    float sector3current = -1;
    float sector1best = -1;
    float sector2best = -1;
    float sector3best = -1;
    float sector3best_last = -1;
    float sectorDiff = -1;
    float sectorTotal = 0;
    short currentSector = -1;
    float lastSectorTime = -1;
    float splitBefore = -1;
    float splitAfter  = -1;
    boolean updateSector = false;
    float sector1last = -1;
    float sector2last = -1;
    float sector3last = -1;
    short lastSector = -1;
    int _currentsector = -1;

    // send dpad value to 2nd screen activity
    int dPadChange = -1;

    // flag if starting from garage
    boolean _startGarage = false;

    /**
     * Reads fixed offsets up to 1366 of the 2048-byte buffer, whatever the received length. Values
     * read near the end of one call, such as lastSectorTime and currentLapTime, drive checks at
     * the start of the next.
     */
    private void doCalculations(){

        // reset sector data while there is no valid sector time
        if(lastSectorTime < 0){
            sector1current = -1;
            sector2current = -1;
            sector3current = -1;
            sector1best = -1;
            sector2best = -1;
            sector3best = -1;
            sector3best_last = -1;
            sectorDiff = -1;
            sectorTotal = 0;
            currentSector = -1;
            lastSectorTime = -1;
            splitBefore = -1;
            splitAfter  = -1;
            updateSector = false;
            sector1last = -1;
            sector2last = -1;
            sector3last = -1;
            lastSector = -1;
        }

        // get byte values
        gearByte = bytes[128];

        // gear is in the low nibble (15 is reverse, R)
        // The low nibble gives 0..15; codeData.gear shows 15 as "r".
        gear = (bytes[128] & 0x0f);

        // Values 1..4 are shown by codeData.gameSession as pitting in, in pit, pitting out and in
        // garage.
        pitStatus = (bytes[99] & 0xf);
        fuelPerUnit = ByteBuffer.wrap(bytes, 116, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        fuelMax = bytes[111];
        // Java bytes are signed, so adding 256 restores 0..255, e.g. -56 becomes 200.
        if(fuelMax < 0){
            fuelMax = (short) (256 + bytes[111]);
        }
        // For example, 200 units at 0.5 per unit gives 100.
        fuelRemaining = fuelMax*fuelPerUnit;
        // mulitply speed with default multiplier
        speed = (short) (ByteBuffer.wrap(bytes, 120, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat()
                * speedMultiplier);

        participant = bytes[4];
        nParticipants = bytes[5];

        // Keeps participant*16 offsets within range: index 55 reads its last float at 1356..1359.
        if( participant < 0 | participant >= 56){
            participant = 0;
        }

        // get current position (out of all positions)
        _pos = bytes[472+participant*16];
        // get number of positions
        _npos = bytes[5];
        // bytes are signed here, so bring the position into a proper value
        if(_pos<0){
            // Strips the sign bit, e.g. a raw -127 becomes 1.
            _pos = 128 + _pos;
        }else if(_pos>128) {
            _pos = _pos - 128;
        }
        // Pads to two digits, so 7 shows as "07".
        if(_pos < 10){
            position = "0" + String.valueOf(_pos);
        }else {
            position = String.valueOf(_pos);
        }
        if(_npos > 1) {
            if (_npos < 10) {

                position = position + "/" + "0" + String.valueOf(_npos);
            } else {
                position = position + "/" + String.valueOf(_npos);
            }
        }else{
            // Three spaces stand in for "/NN" so the text keeps the same width.
            position = "   " + position;
        }

        // get the current lap of the player
        _lap = bytes[474+participant*16];
        // get total number of laps in this session
        _nlaps = bytes[11];

        if(_lap < 10){
            lap = "0" + String.valueOf(_lap);
        }else {
            lap = String.valueOf(_lap);
        }
        if(_nlaps > 1) {
            if (_nlaps < 10) {
                lap = lap + "/" + "0" + String.valueOf(_nlaps);
            } else {
                lap = lap + "/" + String.valueOf(_nlaps);
            }
        }else{
            lap = "   " + lap;
        }

        // In the garage the lap baseline follows the tank, so no consumption builds up there.
        if(pitStatus == 4){
            // resets fuel while in garage
            fuelRemainingLastLap = fuelRemaining;
        }

        // currentLapTime still holds the previous packet's value here.
        if(pitStatus == 0 && currentLapTime < 0){
            _startGarage = true;
        }

        // Runs once per lap change on track. Each lap is averaged with the running value: 2.0 and
        // a 3.0 lap give 2.5.
        if(_lastLap != _lap && pitStatus == 0){
            Log.v("FUEL",String.valueOf(fuelConsumptionByLap)+"; "+String.valueOf(fuelRemainingLastLap)
                + "; "+String.valueOf(fuelRemaining));
            // A negative estimate drops to 0 with no average, but the baseline below is still
            // moved.
            if(fuelConsumptionByLap < 0){
                fuelConsumptionByLap = 0;
            }else{

                if(_startGarage){
                    // coming from garage: count half the consumption
                    _startGarage = false;
                    // The first lap from the garage counts half: 3.0 used gives 1.5.
                    if(fuelConsumptionByLap == 0){
                        fuelConsumptionByLap = (fuelRemainingLastLap-fuelRemaining)/2;
                    }else{
                        fuelConsumptionByLap = (fuelConsumptionByLap + ((fuelRemainingLastLap-fuelRemaining)/2)) / 2;
                    }
                }else {
                    if (fuelConsumptionByLap == 0) {
                        fuelConsumptionByLap = fuelRemainingLastLap - fuelRemaining;
                    } else {
                        fuelConsumptionByLap = (fuelConsumptionByLap + (fuelRemainingLastLap - fuelRemaining)) / 2;
                    }
                }
                Log.v("FUEL","laps "+String.valueOf((int)(fuelRemaining/fuelConsumptionByLap)));
            }
            fuelRemainingLastLap = fuelRemaining;
        }
        // Updated on every packet, so a lap change while pitting never reaches the fuel update.
        _lastLap = _lap;

        // Moving the baseline while pitting out keeps refuelled fuel from being counted as
        // negative use on the next lap.
        if(pitStatus == 3){
            // resets fuel while pitting out
            fuelRemainingLastLap = fuelRemaining;
        }

        // check bits in bytes for game status and session status
        int statusByte = bytes[3];
        // bytes[3] is sign-extended, but masking after the shift still gives 0..15 for both
        // nibbles.
        gameStatus = (statusByte & 0x0f);
        sessionStatus =  ((statusByte >> 4) & 0x0f);
        // convert session values to text using class
        session = code.gameSession(sessionStatus,gameStatus,pitStatus);

        _sessionTimeRemaining = ByteBuffer.wrap(bytes, 36, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        if(_sessionTimeRemaining > 0 ){
            // Truncates to whole seconds: 3725.9 gives 01:02:05.
            long hours = TimeUnit.SECONDS.toHours((long)_sessionTimeRemaining);
            long minutes = (TimeUnit.SECONDS.toMinutes((long)_sessionTimeRemaining) - TimeUnit.HOURS.toMinutes(hours));
            long seconds = TimeUnit.SECONDS.toSeconds((long)_sessionTimeRemaining) -  TimeUnit.MINUTES.toSeconds(minutes) -  TimeUnit.HOURS.toSeconds(hours);

            session_time_remaining = String.format("%02d:%02d:%02d", hours, minutes,seconds);
        }else{
            session_time_remaining = "";
        }



        rpm = ByteBuffer.wrap(bytes, 124, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        maxRpm = ByteBuffer.wrap(bytes, 126, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();

        water =  ByteBuffer.wrap(bytes, 104, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        oil = ByteBuffer.wrap(bytes, 100, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();


        currentLapTime =  ByteBuffer.wrap(bytes, 20, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        bestLapTime =  ByteBuffer.wrap(bytes, 12, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        lastLapTime =  ByteBuffer.wrap(bytes, 16, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();

        splitBefore =  ByteBuffer.wrap(bytes, 24, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        splitAfter =  ByteBuffer.wrap(bytes, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();

        sector1current =  ByteBuffer.wrap(bytes, 48, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        sector2current =  ByteBuffer.wrap(bytes, 52, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        sector3current =  ByteBuffer.wrap(bytes, 56, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();

        sector1best =  ByteBuffer.wrap(bytes, 60, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        sector2best =  ByteBuffer.wrap(bytes, 64, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
        sector3best =  ByteBuffer.wrap(bytes, 68, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();

        // Read from this participant's 16-byte entry. Its sign decides the reset at the next call.
        lastSectorTime = ByteBuffer.wrap(bytes, 476+participant*16, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();

        // calculate current sector if any

        if((sector3current < sector3last) || (sector3best <= 0 && sector3current > sector3best)){
            _currentsector = 3;
        }else if((sector2current < sector2last) || (sector2best <= 0 && sector2current > sector2best)){
            _currentsector = 2;
        }else if((sector1current < sector1last) || (sector1best <= 0 && sector1current > sector1best)){
            _currentsector = 1;
        }

        // When sector N's timer drops, sector N-1 has just finished, so its split against best is
        // taken. The running total starts at sector 2. For example, +0.3 then -0.1 gives 0.2.
        if(sector3current < sector3last ){
            updateSector = true;
            currentSector = 3;
            // calculate new split
            sectorDiff = sector2current  - sector2best;
            sectorTotal = sectorTotal + sectorDiff;
        }else if(sector2current < sector2last  ){
            updateSector = true;
            currentSector = 2;
            // calculate new split
            sectorDiff = sector1current  - sector1best;
            sectorTotal = sectorDiff;
        }else if(sector1current < sector1last ){
            updateSector = true;
            currentSector = 1;
            // calculate new split
            if(sectorTotal != 0){
                sectorDiff = sector3current  - sector3best;
                // Equal to best means this lap set it, so the gain is measured against the
                // previous best: 30.5 to 30.2 gives -0.3.
                if(sector3current == sector3best){
                    // if best time
                    sectorDiff = sector3current  - sector3best_last;
                }
                sectorTotal = sectorTotal + sectorDiff;
            }else{
                sectorDiff = 0;
                sectorTotal = 0;
            }
            sector3best_last = sector3best;
        }

        // Must follow the comparisons above, which need the previous packet's values.
        sector1last = sector1current;
        sector2last = sector2current;
        sector3last = sector3current;

        lastSector = currentSector;


        for(int i=0; i<4; i++) {
            // tyre temperatures
            tyretemp[i] = bytes[276 + i];
            // tyre wear
            tyrewear[i] = bytes[316 + i];
            // tyre discs temp
            disctemp[i] = ByteBuffer.wrap(bytes, 328 + i * 2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
            // grip
            tyregrip[i] = bytes[280 + i];
            // Grip is unsigned, 0..255.
            if(tyregrip[i] < 0){
                tyregrip[i] = (short) (256 + tyregrip[i]);
            }

            // tyre air pressure
            tyreAirPressure[i] =  ByteBuffer.wrap(bytes, 440 + i * 2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
        }



        // joypad
        short dPadLast = dPad;
        dPad = bytes[1366];
        // dpad sends a lot of packages while pressing it, so those are counted and filtered
        if(dPad != 0 & !dPadReleased){
            dPadPressed = true;
            dPadCount++;
            if(dPadCount > 10) {
                // if it has been increased a lot of times before detecting release this is a
                // hold down
                if (dPad == dPadDefault && gameStatus == 2 && pitStatus == 0) {
                    dPadCount = 0;
                    // show garage screen
                    dPadChange = 10;
                }
                dPadReleased = true;
            }
        }
        if(dPadReleased){
            // reset count then and released
            dPadCount = 0;
        }
        // Short press: a release before the hold limit sends 1 if the last value was dPadDefault,
        // unless _layoutActive is 1.
        if(dPad == 0 && dPadPressed && gameStatus == 2 && pitStatus == 0){
            // if dpad released and was pressing but not filtered (previous packages)
            if(!dPadReleased){
                // now it can be released here but can also have been released due to holding it down
                if(dPadLast == dPadDefault && _layoutActive != 1){
                    dPadChange = 1;
                }
            }
            dPadReleased = false;
            dPadPressed = false;
            dPadCount = 0;
        }
        
    }

    // data codes
    codeData code = new codeData();

    /**
     * Reuse must be set before bind to take effect. On failure the exception is printed and the
     * server is marked inactive, so runUDP_v1 does not loop on a socket it cannot use.
     */
    public void startUDP(){
        try {
            // create a reusable socket bound to the telemetry port
            datagramSocket = new DatagramSocket(null);
            datagramSocket.setReuseAddress(true);
            datagramSocket.bind(new InetSocketAddress(5606));
            bytes = new byte[2048];
            // The packet writes into this same array, which doCalculations reads.
            datagramPacket = new DatagramPacket(bytes, 0, bytes.length);
        }catch(Exception e){
            e.printStackTrace();
            server_active = false;
        };
    }

    /**
     * Requires startUDP first. Each exception is printed and the loop carries on.
     */
    public void runUDP_v1(){
        new Thread() {
            public void run() {
                while (server_active) {

                    try {
                        datagramSocket.receive(datagramPacket);

                        packetType = bytes[2];

                        // prevents error where value of bytes[2] is returned as negative
                        // eventhough it should be positive
                        if(packetType < 0){
                            packetType = 256 + packetType;
                        }
                        // Only the low two bits give the packet type, and only type 0 is decoded.
                        packetType = (packetType & 0x03);
                        // do calculations if packet is 0
                        if(packetType==0){
                            doCalculations();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

            }
        }.start();
    }

    
    public void runUDP_v2() {


        async = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                while (server_active) {

                    try {
                        // The socket is bound once and then reused for every packet.
                        if (datagramSocket == null) {
                            datagramSocket = new DatagramSocket(null);
                            datagramSocket.setReuseAddress(true);
                            datagramSocket.bind(new InetSocketAddress(5606));
                            bytes = new byte[2048];
                            datagramPacket = new DatagramPacket(bytes, 0, bytes.length);
                        }

                        datagramSocket.receive(datagramPacket);

                        packetType = bytes[2];

                        // Masking with 0x03 already yields 0..3 for a negative byte.
                        packetType = (packetType & 0x03);
                        // do calculations if packet is 0
                        if (packetType == 0) {
                            doCalculations();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                return null;
            }
        };
        async.execute();

    }

    public void runUDP_v3(){
        new DatagramPacketReceive().execute();
    }


    /**
     * Binds on the first iteration, then receives and decodes one packet per iteration on the
     * AsyncTask background thread.
     */
    private class DatagramPacketReceive extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params){
            while (server_active) {
                try {
                    // The socket is bound once and then reused for every packet.
                    if (datagramSocket == null) {
                        datagramSocket = new DatagramSocket(null);
                        datagramSocket.setReuseAddress(true);
                        datagramSocket.bind(new InetSocketAddress(5606));
                        bytes = new byte[2048];
                        datagramPacket = new DatagramPacket(bytes, 0, bytes.length);
                    }

                    datagramSocket.receive(datagramPacket);

                    packetType = bytes[2];

                    packetType = (packetType & 0x03);
                    // do calculations if packet is 0
                    if (packetType == 0) {
                        doCalculations();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }


}
