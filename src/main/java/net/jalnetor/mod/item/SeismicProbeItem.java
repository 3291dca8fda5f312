/*
 * Using the item on the server runs the reservoir survey from the player's block position, sends
 * the result to that player and then starts the item's cooldown; on the client nothing is surveyed
 * and the call only reports success.
 */
package net.jalnetor.mod.item;

import net.jalnetor.mod.config.JalnetorConfig;
import net.jalnetor.mod.world.ReservoirSurvey;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Surveys the ground around the player for gas reservoirs ({@link ReservoirSurvey}) and reports
 * the strongest find, or that there is none, then cools down for the configured ticks.
 */
public class SeismicProbeItem extends Item {

    public SeismicProbeItem() {
        super(new Properties().stacksTo(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level instanceof ServerLevel server) {
            ReservoirSurvey.Find find = ReservoirSurvey.strongest(server, player.blockPosition());
            // Passing false puts the message in chat rather than above the hotbar.
            player.displayClientMessage(report(find), false);
            player.getCooldowns().addCooldown(this, JalnetorConfig.probeCooldown());
        }
        // sidedSuccess gives SUCCESS on the client, which swings the hand, and CONSUME on the
        // server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    private static Component report(ReservoirSurvey.Find find) {
        // A null find means the survey found no reservoir.
        if (find == null) {
            return Component.translatable("message.jalnetor.probe.none").withStyle(ChatFormatting.GRAY);
        }
        BlockPos at = find.centre();
        // The translation gets, in order, the gas's translated name, the centre's x, y and z, and
        // the sample count.
        return Component.translatable("message.jalnetor.probe.found",
                Component.translatable("gas.jalnetor." + find.gas().id()),
                at.getX(), at.getY(), at.getZ(), find.samples()).withStyle(ChatFormatting.AQUA);
    }
}
