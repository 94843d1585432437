// Stand-in for Cronet's file channel provider (shrunken name): not published under this name.
package org.chromium.net

interface c_2 { fun a(): java.nio.channels.FileChannel }
