/*
 * Checks Message.at with EDCErrorMessages: the number follows "EDC: ", the elements of an array
 * are appended with spaces, a single object goes in parentheses even when it is null, and a null
 * array adds nothing.
 */
package ej.error;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.fenreren.vm.support.err.EDCErrorMessages;

/**
 * Error messages, given by number.
 */
public class MessageTest {

    @Test
    public void formsOfAMessage() {
        ErrorMessages messages = new EDCErrorMessages();
        assertEquals("EDC: 1", Message.at(messages, 1));
        assertEquals("EDC: 1 1 a", Message.at(messages, 1, new Object[] { 1, "a" }));
        assertEquals("EDC: 1 (42)", Message.at(messages, 1, (Object) 42));
        // The casts pick the array overload or the single-object overload for a null argument.
        assertEquals("EDC: 7", Message.at(messages, 7, (Object[]) null));
        assertEquals("EDC: 2 (null)", Message.at(messages, 2, (Object) null));
    }
}
