// Stand-in for a stream reader (shrunken name): not published under this name.
package ie

class j(s: java.io.InputStream, c: java.nio.charset.Charset) : java.io.InputStreamReader(s, c)
