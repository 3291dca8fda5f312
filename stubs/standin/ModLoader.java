// Stand-in host machinery: finds the mod's annotated classes on the classpath, constructs the @Mod class and wires its subscribers, as FML does.
package standin;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

final class ModLoader {
    private ModLoader() {}

    /** The classes of the code source holding the anchor class, under the anchor's package (like FML's scan of a mod file). */
    static List<Class<?>> modClasses(Class<?> anchor, Set<String> loadedMods) {
        Path root = Classpath.codeSource(anchor);
        String prefix = anchor.getPackageName().replace('.', '/') + "/";
        List<Class<?>> out = new ArrayList<>();
        for (String name : Classpath.list(root, n -> n.startsWith(prefix) && n.endsWith(".class"))) {
            String cls = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            // The mod keeps the code of each optional mod in compat/<modid>/ and only reaches it when that mod is loaded.
            String rest = cls.substring(anchor.getPackageName().length() + 1);
            if (rest.startsWith("compat.")) {
                String modId = rest.split("\\.")[1];
                if (!loadedMods.contains(modId)) continue;
            }
            try {
                out.add(Class.forName(cls, false, anchor.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError e) {
                throw new IllegalStateException("cannot load " + cls, e);
            }
        }
        return out;
    }

    static Object construct(Class<?> modClass, IEventBus modBus, ModContainer container) {
        for (Constructor<?> c : modClass.getConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean ok = true;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == IEventBus.class) args[i] = modBus;
                else if (types[i] == ModContainer.class) args[i] = container;
                else if (types[i] == Dist.class) args[i] = FMLEnvironment.dist;
                else ok = false;
            }
            if (!ok) continue;
            try {
                return c.newInstance(args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("constructing " + modClass.getName(), e.getCause() != null ? e.getCause() : e);
            }
        }
        throw new IllegalStateException(modClass.getName() + " has no constructor FML can call");
    }

    /** Registers every @EventBusSubscriber class of the mod whose sides include ours on its bus. */
    static List<Class<?>> registerSubscribers(List<Class<?>> classes, String modId, IEventBus modBus) {
        List<Class<?>> registered = new ArrayList<>();
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null) continue;
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            if (!List.of(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
            registered.add(c);
        }
        return registered;
    }

    static Class<?> modClass(List<Class<?>> classes, String modId) {
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) return c;
        }
        throw new IllegalStateException("no @Mod(\"" + modId + "\") class found");
    }

    static List<Class<?>> annotated(List<Class<?>> classes, Class<? extends Annotation> annotation) {
        return classes.stream().filter(c -> c.isAnnotationPresent(annotation)).toList();
    }
}
