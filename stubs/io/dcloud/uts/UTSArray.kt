// Stand-in for uni-app's UTS runtime array, which no registry serves: a list of the JS side's values.
package io.dcloud.uts

class UTSArray<E>(vararg items: E) : ArrayList<E>(items.asList())
