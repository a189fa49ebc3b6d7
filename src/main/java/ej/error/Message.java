package ej.error;

public class Message {
	private Message() { }
	
    /**
	 * Append the given message to the category of the custom error messages.
	 * @param messages Custom error messages
	 * @param index index of the given message in this group 
	 * @return The given message appended to the category of the custom error messages.
	 */
    public static String at(ErrorMessages messages, int index)
	{
		// The result is the category, a colon and a space, then the message at index, for example
		// "C: M".
		return messages.category() +": "+ messages.messageAt(index); 
	}

    /**
     * Append the given variables to the given message and to the category of the custom error messages.
     * @param messages Custom error messages
     * @param index index of the given message in this group 
     * @param values The given variables.
     * @return The given message appended to the category of the custom error messages.
     */
    public static String at(ErrorMessages messages, int index, Object[] values)
	{
		StringBuffer stream = new StringBuffer(Message.at(messages, index));
        
        // A null values array leaves the base message unchanged. Each value is added after one
        // space, so {1, "a"} gives "C: M 1 a".
        if (values != null) {
            int varIndex = -1;
            int length = values.length;
            
            while (++ varIndex < length) {
                stream.append(' ');
                stream.append(values[varIndex]);
            }
        }

		return stream.toString();
	}

    /**
     * Append the given variables to the given message and to the category of the custom error messages.
     * @param messages Custom error messages
     * @param index index of the given message in this group 
     * @param value The given variable.
     * @return The given message appended to the category of the custom error messages.
     */
    public static String at(ErrorMessages messages, int index, Object value)
	{
		// The single value goes in parentheses after a space, so 42 gives "C: M (42)". A null
		// value prints as "null".
		return Message.at(messages, index) + " ("+ value +")";
	}
}
