// Stand-in for DataFixerUpper's Type, holding only what Jalnetor uses.
package com.mojang.datafixers.types;

/** A data-fixer type; the mod only passes null where one is asked for. */
public abstract class Type<A> {
}
