package com.belnevia.main.ui.interfaces;

import com.belnevia.main.presistence.homepage.doctor;

/**
 * Told when a doctor card of the find-doctor page is tapped: the screen opens the doctor's page or
 * the open consultation with the doctor.
 */
public interface IndexDoctorClickListener {
    void toDoctorInfoOrChat(doctor doc);
}
