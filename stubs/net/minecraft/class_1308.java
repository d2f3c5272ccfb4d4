// Stand-in for the game's MobEntity.
package net.minecraft;

public class class_1308 extends class_1309 {
    boolean persistent;
    private boolean aiDisabled;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
        method_5959();
    }

    /**
     * Starts empty; the game's version already adds follow range and attack knockback.
     */
    public static class_5132.class_5133 method_26828() { return new class_5132.class_5133(); }
    protected void method_5959() { }
    public void method_5971() { persistent = true; }
    public void method_5977(boolean aiDisabled) { this.aiDisabled = aiDisabled; }
    public boolean isAiDisabled() { return aiDisabled; }
    public boolean method_5974(double distanceSquared) { return true; }
    protected class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return method_5992(player, hand); }
}
