package retrofit;

/**
 * Gson model for one row returned by notificationShowbyDate: the same row, under the same keys,
 * as notificationShow's StructNotification.
 */
public class notibyDate extends StructNotification
{
}
