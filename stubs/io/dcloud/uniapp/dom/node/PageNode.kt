// Stand-in for the host runtime's page node: the root of a page's elements.
package io.dcloud.uniapp.dom.node

import io.dcloud.uniapp.runtime.UniElement

open class PageNode {
	val body = UniElement()

	fun getElementById(id: String): UniElement? = find(body, id)

	private fun find(element: UniElement, id: String): UniElement? =
		if (element.id == id) element else element.childNodes.firstNotNullOfOrNull { find(it, id) }
}
