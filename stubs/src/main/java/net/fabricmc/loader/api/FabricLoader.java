// Stand-in for Fabric Loader (Fabric is not served here). It reads every fabric.mod.json on the
// classpath, applies the mixin configs they name the way Mixin would for @Inject at HEAD, then
// creates and calls the `client` entrypoints and keeps the `modmenu` ones.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final ClassLoader loader = FabricLoader.class.getClassLoader();
    private Path gameDir = Path.of("");
    /** Handlers by target method: class name, ".", method name and descriptor. */
    private final Map<String, List<Method>> headInjections = new HashMap<>();
    private final Map<String, Object> modMenuEntrypoints = new HashMap<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public Object getModMenuEntrypoint(String modId) {
        return modMenuEntrypoints.get(modId);
    }

    /**
     * Loads the mods anew for a game in gameDir.
     */
    public void load(Path gameDir) throws Exception {
        this.gameDir = gameDir;
        headInjections.clear();
        modMenuEntrypoints.clear();
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            mods.add(readJson(url.openStream()));
        }
        for (JsonObject mod : mods) {
            for (JsonElement config : array(mod, "mixins")) applyMixins(config.getAsString());
        }
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            for (JsonElement name : array(entrypoints, "client")) {
                ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
            }
            for (JsonElement name : array(entrypoints, "modmenu")) {
                modMenuEntrypoints.put(mod.get("id").getAsString(), create(name.getAsString()));
            }
        }
    }

    /**
     * Called first thing by a target method: runs the handlers injected at its head, each with a
     * new CallbackInfo.
     */
    public void runHeadInjections(Object... args) {
        StackWalker.StackFrame caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(frames -> frames.skip(1).findFirst()).orElseThrow();
        String target = caller.getDeclaringClass().getName() + "." + caller.getMethodName() + caller.getDescriptor();
        for (Method handler : headInjections.getOrDefault(target, List.of())) {
            Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
            handlerArgs[args.length] = new CallbackInfo(caller.getMethodName(), false);
            try {
                // The handler runs on a new instance of the mixin class, unlike Mixin, which
                // merges it into the target so it runs with the target's instance.
                handler.invoke(handler.getDeclaringClass().getDeclaredConstructor().newInstance(), handlerArgs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin handler " + handler + " failed", e);
            }
        }
    }

    private void applyMixins(String configName) throws Exception {
        JsonObject config = readJson(loader.getResourceAsStream(configName));
        String pkg = config.get("package").getAsString();
        for (String side : List.of("mixins", "client")) {
            for (JsonElement name : array(config, side)) {
                Class<?> mixin = Class.forName(pkg + "." + name.getAsString(), false, loader);
                for (Class<?> target : mixinTargets(mixin)) {
                    List<String> methods = new ArrayList<>();
                    for (Method method : target.getDeclaredMethods()) {
                        methods.add(method.getName() + Type.getMethodDescriptor(method));
                    }
                    for (Method handler : mixin.getDeclaredMethods()) {
                        Inject inject = handler.getAnnotation(Inject.class);
                        if (inject == null) continue;
                        // Only HEAD injections are applied; any other @At fails here, while Mixin
                        // supports points such as RETURN and TAIL.
                        if (!inject.at()[0].value().equals("HEAD")) {
                            throw new UnsupportedOperationException("Only @At(\"HEAD\") is applied here: " + handler);
                        }
                        for (String method : inject.method()) {
                            if (!methods.contains(method)) {
                                throw new IllegalStateException("Mixin " + mixin.getName() + ": no method " + method + " in " + target.getName());
                            }
                            handler.setAccessible(true);
                            headInjections.computeIfAbsent(target.getName() + "." + method, k -> new ArrayList<>()).add(handler);
                        }
                    }
                }
            }
        }
    }

    /**
     * @Mixin is kept only in the class file, so its targets are read from there.
     */
    private List<Class<?>> mixinTargets(Class<?> mixin) throws IOException, ClassNotFoundException {
        ClassNode node = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(Type.getInternalName(mixin) + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<Class<?>> targets = new ArrayList<>();
        for (AnnotationNode annotation : node.invisibleAnnotations) {
            if (!annotation.desc.equals(Type.getDescriptor(Mixin.class))) continue;
            // Only class literals in value are read as targets; Mixin also accepts target names in
            // targets, which this ignores.
            int value = annotation.values.indexOf("value");
            for (Object type : (List<?>) annotation.values.get(value + 1)) {
                targets.add(Class.forName(((Type) type).getClassName(), false, loader));
            }
        }
        return targets;
    }

    private Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
    }

    private static JsonObject readJson(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static JsonArray array(JsonObject object, String key) {
        return object != null && object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }
}
