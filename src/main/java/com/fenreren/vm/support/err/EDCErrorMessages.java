package com.fenreren.vm.support.err;

import ej.error.ErrorMessages;

/**
 * The error messages of the class library, category "EDC". A message is given by its number
 * alone, so a closed reader reports "EDC: 1".
 */
public class EDCErrorMessages implements ErrorMessages {

    /**
     * @return "EDC".
     */
    public String category() {
        return "EDC";
    }

    /**
     * @param index the number of the message
     * @return the number of the message as text.
     */
    public String messageAt(int index) {
        // Index 1 gives "1", which with the category reads "EDC: 1".
        return String.valueOf(index);
    }
}
