package retrofit;

/**
 * Gson model of the otp reply; nothing reads it.
 */
public class otp
{
}
