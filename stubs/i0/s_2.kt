// Stand-in for a closeable resource interface (shrunken name): not published under this name.
package i0

interface s_2 { fun close() }
