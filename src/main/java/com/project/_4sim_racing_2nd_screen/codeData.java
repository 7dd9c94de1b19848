/*
 * Turns decoded telemetry numbers into short display text: a gear code into a letter or digit, and
 * pit and session codes into a session label. Neither method keeps state between calls.
 */
package com.project._4sim_racing_2nd_screen;

// class to decode race sim data to readable characters

public class codeData {
    /**
     * 15 becomes "r", while 0 and any negative value become "n"; every other positive value, e.g.
     * 3, becomes its digits "3".
     */
    public String gear(int _gear){
        String gear = "";
        if(_gear==15){
            gear = "r";
        }else if(_gear == 0){
            gear = "n";
        }else if(_gear > 0) {
            gear = String.valueOf(_gear);
        }else{
            gear = "n";
        };
        return gear;
    }

    /**
     * Pit status wins over session type, so pitStatus 2 with sessionType 5 gives "IN PIT", not
     * "RACE". Unmatched codes return the text "null". gameState is never read.
     */
    public String gameSession(int sessionType, int gameState, int pitStatus){

        String _session = "null";
        if(pitStatus == 1){
            _session = "PITTING IN";
        }else if(pitStatus == 2){
            _session = "IN PIT";
        }else if(pitStatus == 3){
            _session = "PITTING OUT";
        }else if(pitStatus == 4){
            _session = "IN GARAGE";
        }else if(sessionType== 1){
            _session =  "PRACTICE";
        }else if(sessionType == 2){
            _session = "WARMUP";
        }else if(sessionType == 3){
            _session = "QUALIFY";
        }else if(sessionType == 4){
            _session = "FORMAT. LAP";
        }else if(sessionType == 5){
            _session = "RACE";
        }else if(sessionType == 6){
            _session = "TIME ATTACK";
        }

        return _session;
    }

}
