package net.jalnetor.mod.api;

import java.util.List;

/**
 * A conversion that turns an amount of one gas into one or more output gases
 * at an energy cost.
 */
public record GasConversion(String input, int inputAmount, int energyCost, List<Output> outputs) {

    /**
     * One gas and amount produced per conversion.
     */
    public record Output(String gas, int amount) {
    }

    public static GasConversion of(String input, int inputAmount, int energyCost, Output... outputs) {
        // List.of keeps the outputs in their given order and rejects null entries.
        return new GasConversion(input, inputAmount, energyCost, List.of(outputs));
    }

    public static Output out(String gas, int amount) {
        return new Output(gas, amount);
    }
}
