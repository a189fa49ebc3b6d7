package ej.error;

/**
 * A group of error messages: a category and the messages it holds by index.
 * @see Message
 */
public interface ErrorMessages {

    /**
     * @return the category of these messages, put before every message.
     */
    String category();

    /**
     * @param index the index of the message in this group
     * @return the message at the given index.
     */
    String messageAt(int index);
}
