package com.belnevia.main.ui.interfaces;

import com.belnevia.main.presistence.doctorlist.doctors;

/**
 * Told when a doctor row of a doctor list is tapped: the screen opens the doctor's page or the
 * open consultation with the doctor.
 */
public interface DoctorListListener {
    void toDoctorInfoOrChat(doctors doc);
}
