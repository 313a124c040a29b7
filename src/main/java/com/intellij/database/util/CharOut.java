package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

/**
 * Where text is written, piece by piece.
 */
public interface CharOut {
  @NotNull
  CharOut append(@NotNull CharSequence text);

  class Util {
    private Util() {
    }

    /** Text collected in a new buffer; toString() gives it. */
    @NotNull
    public static CharOut newSink() {
      return newSink(new StringBuilder());
    }

    @NotNull
    public static CharOut newSink(@NotNull final StringBuilder sb) {
      return new CharOut() {
        @NotNull
        @Override
        public CharOut append(@NotNull CharSequence text) {
          sb.append(text);
          // Returning itself lets appends chain.
          return this;
        }

        @Override
        public String toString() {
          // This gives everything in the shared builder, including text appended to it from
          // outside this sink.
          return sb.toString();
        }
      };
    }
  }
}
