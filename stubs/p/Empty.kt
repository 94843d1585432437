// Stand-in for two interfaces (shrunken names) of which MultiWrapper overrides nothing: not published under these names.
package p

interface m1_2
interface m3_2
