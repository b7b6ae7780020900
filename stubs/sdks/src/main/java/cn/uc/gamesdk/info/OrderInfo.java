package cn.uc.gamesdk.info;

/** Stand-in for the game SDK facade's paid order: its number and amount. */
public class OrderInfo {
    private final String orderId;
    private final float orderAmount;

    public OrderInfo(String orderId, float orderAmount) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
    }
}
