package unnamed;

/** A StringBuilder started with two parts. */
public class StringBuilderUtils {

    public static StringBuilder create(String a, String b) {
        return new StringBuilder(a).append(b);
    }
}
