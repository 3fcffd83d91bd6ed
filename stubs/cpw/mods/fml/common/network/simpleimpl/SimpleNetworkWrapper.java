// Stands in for FML's message channel (stubs/): a message crosses to the other side through toBytes and
// fromBytes, and reaches only a handler registered for the side it is sent to.
package cpw.mods.fml.common.network.simpleimpl;

import java.util.HashMap;
import java.util.Map;

import cpw.mods.fml.relauncher.Side;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class SimpleNetworkWrapper {
    private final Map<String, IMessageHandler> handlers = new HashMap<String, IMessageHandler>();

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int discriminator, Side side) {
        try {
            handlers.put(message.getName() + side, handler.getConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void sendToServer(IMessage message) { deliver(message, Side.SERVER); }

    // The player is ignored and the message reaches any registered client handler, unlike FML,
    // which sends to that player only.
    public void sendTo(IMessage message, EntityPlayerMP player) { deliver(message, Side.CLIENT); }

    // Hands the message over at once on the caller's thread, with no network; FML sends a packet
    // that is handled later on a network thread.
    private void deliver(IMessage message, Side side) {
        IMessageHandler handler = handlers.get(message.getClass().getName() + side);
        if (handler == null) return;
        ByteBuf buf = Unpooled.buffer();
        message.toBytes(buf);
        IMessage received;
        try {
            received = message.getClass().getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        received.fromBytes(buf);
        // The server handler here always wraps the server's one player, whoever sent the message.
        NetHandlerPlayServer connection = new NetHandlerPlayServer(MinecraftServer.func_71276_C().player);
        IMessage reply = handler.onMessage(received, new MessageContext(side, connection));
        if (reply != null) deliver(reply, side == Side.SERVER ? Side.CLIENT : Side.SERVER);
    }
}
