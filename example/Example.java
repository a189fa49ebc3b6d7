import com.fenreren.vm.support.lang.SupportNumber;

/**
 * Does with each argument what the VM's Double, Float and Long do with this library: reads it as
 * a double and as a float and prints them back as text, and prints a whole number in hex too.
 * Run it after the build: java -cp target/classes example/Example.java 0.1 1e23 255 x
 */
public class Example {

    public static void main(String[] args) {
        // NumberFormatException extends IllegalArgumentException, so a failed parseLong ends at
        // the inner catch and the line still prints with its double and float; only a failed
        // double or float parse reaches the outer catch.
        for (String arg : args) {
            try {
                String line = arg + ": double " + SupportNumber.toStringDouble(SupportNumber.parseDouble(arg))
                        + ", float " + SupportNumber.toStringFloat(SupportNumber.parseFloat(arg));
                try {
                    long value = SupportNumber.parseLong(arg.toCharArray(), 0, arg.length(), 10);
                    line += ", long " + SupportNumber.toStringLong(value, 10) + " in hex " + SupportNumber.toStringLong(value, 16);
                } catch (IllegalArgumentException e) {
                    // not a whole number
                }
                System.out.println(line);
            } catch (NumberFormatException e) {
                System.out.println(arg + ": not a number");
            }
        }
    }
}
