/*
 * Maps a short key and a language index to a spoken phrase for voice announcements, and holds a
 * table of German ordinal words for race positions. Callers pass a key and a language from 0 to 5
 * to returnText and get a complete sentence or a fragment to join with numbers. Some keys only
 * make sense in pairs, with a number between them. The class has no mutable state, so any instance
 * gives the same answers.
 */
package com.project._4sim_racing_2nd_screen;

//usefull to translate text for voice . 0 English  1 français 2 Deutch  3 Italiano   4 español   5 português
public class translateText {


    /**
     * Each index holds the German ordinal word for that number, so _germanNumberPos[3] is "dritte"
     * and _germanNumberPos[100] is "hundertste". Index 0 holds the text "null", which keeps a
     * position value usable as the index directly. The array has 101 entries, so a negative index
     * or one above 100 throws ArrayIndexOutOfBoundsException.
     */
    public String[] _germanNumberPos = {"null", "erste", "zweite", "dritte", "vierte", "fünfte", "sechste", "siebte", "achte", "neunte", "zehnte",
            "elfte", "zwölfte", "dreizehnte", "vierzehnte", "fünfzehnte", "sechzehnte", "siebzehnte", "achtzehnte",
            "neunzehnte", "zwanzigste", "einundzwanzigste", "zweiundzwanzigste", "dreiundzwanzigste", "vierundzwanzigste",
            "fünfundzwanzigste", "sechsundzwanzigste", "siebenundzwanzigste", "achtundzwanzigste", "neunundzwanzigste",
            "dreißigste", "einunddreißigste", "zweiunddreißigste", "dreiunddreißigste", "vierunddreißigste",
            "fünfunddreißigste", "sechsunddreißigste", "siebenunddreißigste", "achtunddreißigste",
            "neununddreißigste", "vierzigste", "einundvierzigste", "zweiundvierzigste", "dreiundvierzigste", "vierundvierzigste",
            "fünfundvierzigste", "sechsundvierzigste", "siebenundvierzigste", "achtundvierzigste", "neunundvierzigste", "fünfzigste",
            "einundfünfzigste", "zweiundfünfzigste", "dreiundfünfzigste", "vierundfünfzigste", "fünfundfünfzigste",
            "sechsundfünfzigste", "siebenundfünfzigste", "achtundfünfzigste", "neunundfünfzigste", "sechzigste",
            "einundsechzigste", "zweiundsechzigste", "dreiundsechzigste", "vierundsechzigste", "fünfundsechzigste", "sechsundsechzigste",
            "siebenundsechzigste", "achtundsechzigste", "neunundsechzigste", "siebzigste", "einundsiebzigste", "zweiundsiebzigste",
            "dreiundsiebzigste", "vierundsiebzigste", "fünfundsiebzigste", "sechsundsiebzigste", "siebenundsiebzigste", "achtundsiebzigste",
            "neunundsiebzigste", "achtzigste", "einundachtzigste", "zweiundachtzigste", "dreiundachtzigste", "vierundachtzigste",
            "fünfundachtzigste", "sechsundachtzigste", "siebenundachtzigste", "achtundachtzigste", "neunundachtzigste",
            "neunzigste", "einundneunzigste", "zweiundneunzigste", "dreiundneunzigste", "vierundneunzigste", "fünfundneunzigste",
            "sechsundneunzigste", "siebenundneunzigste", "achtundneunzigste", "neunundneunzigste", "hundertste"};







    /**
     * The key picks a branch and int_lang picks the language inside it. There are two ways to get
     * no phrase: a key that matches no branch, or a matching key with an int_lang outside 0..5. In
     * both cases no inner return runs, control falls through to the end, and the method returns
     * the text "null", never a Java null.
     */
    public String returnText(String str,int int_lang) //0 english; 1 french; 2 denutch; 3 italien ; 4   5 portugais
    {
        // Keys are compared with ==, which tests String identity. A caller that passes a string
        // literal with the same text matches, because Java interns identical literals into one
        // object.
        if (str=="bsect")
        {
            // Ends with a space so the caller can append the sector number, giving for example
            // "new best time in sector 2".
            if (int_lang==0) {return "new best time in sector ";}
            else if (int_lang==1) {return "nouveau meilleur temps dans le secteur ";}
            else if (int_lang==2) {return "neue beste zeit in sektor ";}
            else if (int_lang==3) {return "nuovo miglior tempo nel settore ";}
            else if (int_lang==4) {return "nuevo mejor tiempo en el sector ";}
            else if (int_lang==5) {return "novo melhor tempo no sector ";}
        }

        else if (str=="finallap")
        {
            // A whole sentence, meant to be spoken on its own without anything appended.
            if (int_lang==0) {return "final lap, this is the final lap";}
            else if (int_lang==1) {return "dérnier tour, c'est le dérnier tour";}
            else if (int_lang==2) {return "die letzte runde, dies ist die letzte runde";}
            else if (int_lang==3) {return "ultimo giro, questo è il giro finale";}
            else if (int_lang==4) {return "última vuelta, esta es la última vuelta";}
            else if (int_lang==5) {return "última volta, está é a última volta";}
        }
        else if (str=="time1")
        {
            // Opening fragment of the time warning. It is meant to be followed by a number and
            // then the "time2" text, so 5 produces "less than 5 minutes remaining".
            if (int_lang==0) {return "less than ";}
            else if (int_lang==1) {return "moins de ";}
            else if (int_lang==2) {return "weniger als ";}
            else if (int_lang==3) {return "meno di ";}
            else if (int_lang==4) {return "menos de ";}
            else if (int_lang==5) {return "restam menos de ";}
        }
        else if (str=="time2")
        {
            // Starts with a space so it can follow the number directly. In Portuguese the word for
            // "remaining" sits in the "time1" text instead, which gives "restam menos de 5
            // minutos".
            if (int_lang==0) {return " minutes remaining";}
            else if (int_lang==1) {return " minutes restantes";}
            else if (int_lang==2) {return " minuten verbleiben";}
            else if (int_lang==3) {return " minuti rimanenti";}
            else if (int_lang==4) {return " minutos restantes";}
            else if (int_lang==5) {return " minutos";}
        }
        else if (str=="fuel2")
        {
            // The two-lap warning adds an instruction to pit, whereas the five-lap text below only
            // states the fuel level.
            if (int_lang==0) {return "fuel remaining for minus than 2 laps, pit now";}
            else if (int_lang==1) {return "carburant pour moins de 2 tours, ravitailler maintenant";}
            else if (int_lang==2) {return "kraftstoff für weniger als 2 Runden, grube jetzt";}
            else if (int_lang==3) {return "combustibile rimanente per meno di 2 giri, pit ora";}
            else if (int_lang==4) {return "combustible restante para menos de 2 vueltas, box ahora";}
            else if (int_lang==5) {return "combustível restante para menos de 2 voltas, entre agora na box";}
        }
        else if (str=="fuel5")
        {
            // Complete sentence with the lap count written into the text, so the caller appends
            // nothing.
            if (int_lang==0) {return "fuel remaining for minus than 5 laps";}
            else if (int_lang==1) {return "carburant pour moins de 5 tours";}
            else if (int_lang==2) {return "kraftstoff für weniger als 5 Runden";}
            else if (int_lang==3) {return "combustibile rimanente per meno di 5 giri";}
            else if (int_lang==4) {return "combustible restante por menos de 5 vueltas";}
            else if (int_lang==5) {return "combustível restante para menos de 5 voltas";}

        }
        else if (str=="blap_bsect3")
        {
            // Combined message for a lap that sets both the best lap and the best third sector,
            // spoken instead of two separate announcements.
            if (int_lang==0) {return "new best times for lap and sector 3";}
            else if (int_lang==1) {return "nouveau meilleur temps pour le tour et le secteur 3";}
            else if (int_lang==2) {return "neue beste Runde und Sektor 3 zeiten";}
            else if (int_lang==3) {return "nuovo miglior giro e il settore 3 tempos";}
            else if (int_lang==4) {return "nueva mejor vuelta y sector 3 tiempos";}
            else if (int_lang==5) {return "novos melhores tempos para volta e sector 3";}
        }
        else if (str=="b_lap")
        {
            // Complete sentence with no number appended.
            if (int_lang==0) {return "new best lap time";}
            else if (int_lang==1) {return "nouveau meilleur temps par tour";}
            else if (int_lang==2) {return "neue beste Rundenzeit";}
            else if (int_lang==3) {return "nuovo miglior tempo sul giro";}
            else if (int_lang==4) {return "nuevo mejor tiempo de vuelta";}
            else if (int_lang==5) {return "novo melhor tempo para volta";}
        }
        else if (str=="newpos")
        {
            // Ends with a space so a position word can follow, for example a German ordinal from
            // _germanNumberPos.
            if (int_lang==0) {return "you are now in ";}
            else if (int_lang==1) {return "vous êtes maintenant en ";}
            else if (int_lang==2) {return "sie befinden sich nun in ";}
            else if (int_lang==3) {return "si è ora in ";}
            else if (int_lang==4) {return "ahora estás en ";}
            else if (int_lang==5) {return "você está agora em ";}
        }
        else if (str=="gain")
        {
            // Start of the position-change sentence: this text, then the count, then
            // "common_gain_lost", then the position. For a gain of 2 with a current position of 4,
            // that gives "you gained 2 positions, currently in 4".
            if (int_lang==0) {return "you gained ";}
            else if (int_lang==1) {return "vous avez gagné ";}
            else if (int_lang==2) {return "sie haben ";}
            else if (int_lang==3) {return "è guadagnato ";}
            else if (int_lang==4) {return "usted ganó ";}
            else if (int_lang==5) {return "você ganhou ";}
        }
        else if (str=="lost")
        {
            // The loss counterpart of "gain"; it takes the same count and "common_gain_lost"
            // suffix.
            if (int_lang==0) {return "you lost ";}
            else if (int_lang==1) {return "vous avez perdu ";}
            else if (int_lang==2) {return "sie verloren ";}
            else if (int_lang==3) {return "è losed ";}
            else if (int_lang==4) {return "usted perdió ";}
            else if (int_lang==5) {return "você perdeu ";}
        }
        else if (str=="common_gain_lost")
        {
            // Shared tail for both "gain" and "lost". The leading space separates it from the
            // count, and the trailing space leaves room for the current position.
            if (int_lang==0) {return " positions, currently in ";}
            else if (int_lang==1) {return " positions, actuellement en ";}
            else if (int_lang==2) {return " positionen, derzeit in ";}
            else if (int_lang==3) {return " posizioni, attualmente in ";}
            else if (int_lang==4) {return " posiciones, actualmente en ";}
            else if (int_lang==5) {return " posições, actualmente em ";}
        }



        // Reached for an unknown key and for a known key with an unsupported language index.
        return "null";
    }





    }
