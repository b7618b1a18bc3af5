package com.belnevia.main.ui.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives, row by row, the doctor shown in the conversation list: maps with the keys "recorId",
 * "doctorid", "name" and "logo".
 */
public interface conversationlistlistener {
    void setnameandlogo(ArrayList<HashMap<String, String>> list);
}
