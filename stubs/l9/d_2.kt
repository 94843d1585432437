// Stand-in for a type only passed along (shrunken name): not published under this name.
package l9

class d_2
